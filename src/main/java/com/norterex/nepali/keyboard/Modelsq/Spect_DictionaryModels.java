/*
 * Reads a word list from an input stream into a Spect_AutoCompleteWord on a background AsyncTask
 * and answers prefix completions from it. Until onPostExecute swaps in the loaded dictionary,
 * mDictionary is the empty one created with the instance, so complete works against an empty
 * dictionary. getInstance keeps one shared instance, and only the first call's stream is ever
 * read.
 */
package com.norterex.nepali.keyboard.Modelsq;

import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.norterex.nepali.keyboard.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

@Keep
public class Spect_DictionaryModels {
    private static Spect_DictionaryModels instance;
    public Spect_AutoCompleteWord mDictionary = new Spect_AutoCompleteWord();

    protected Spect_DictionaryModels(InputStream inputStream) {
        new DictionaryLoadTask().execute(inputStream);
    }

    /**
     * Later calls return the existing instance and ignore their inputStream, which is neither read
     * nor closed here.
     */
    public static Spect_DictionaryModels getInstance(InputStream inputStream) {
        if (instance == null) {
            instance = new Spect_DictionaryModels(inputStream);
        }
        return instance;
    }

    public Collection<String> complete(String prefix) {
        return mDictionary.autoComplete(prefix);
    }

    private class DictionaryLoadTask extends AsyncTask<InputStream, Void, Spect_AutoCompleteWord> {
        @Override
        public Spect_AutoCompleteWord doInBackground(InputStream... inputStreams) {
            // Each line becomes one entry after trim; try-with-resources closes the reader and,
            // through it, the wrapped stream.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStreams[0], StandardCharsets.UTF_8))) {
                Spect_AutoCompleteWord dictionary = new Spect_AutoCompleteWord();

                String word;
                while ((word = bufferedReader.readLine()) != null) {
                    dictionary.insert(word.trim());
                }

                return dictionary;
            } catch (Exception e) {
                LogUtils.logDebugWithException(DictionaryLoadTask.class.getName(), "Cannot load auto-complete trie for English", e);
                // Any exception yields an empty dictionary, so callers of complete still get a
                // dictionary to query.
                return new Spect_AutoCompleteWord();
            }
        }

        @Override
        public void onPostExecute(Spect_AutoCompleteWord dictionary) {
            mDictionary = dictionary;
        }
    }
}
