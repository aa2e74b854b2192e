// Stand-in for a shrunk runtime-permission helper; asks through the platform.
package c.b;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class a_2 {
    public static a_3 b(FragmentActivity activity) {
        return new a_3(activity);
    }

    /** Request builder: h() the permissions, b()/d()/e() the accepted/denied/denied-for-ever callbacks, a() asks. */
    public static final class a_3 {
        private final FragmentActivity activity;
        private List<String> permissions = new ArrayList<>();
        private Function1<? super List<String>, Unit> accepted, denied, foreverDenied;
        private ActivityResultLauncher<String[]> launcher;

        a_3(FragmentActivity activity) {
            this.activity = activity;
        }

        public void h(String... permissions) {
            this.permissions = Arrays.asList(permissions);
        }

        public void b(Function1<? super List<String>, Unit> onAccepted) {
            accepted = onAccepted;
        }

        public void d(Function1<? super List<String>, Unit> onDenied) {
            denied = onDenied;
        }

        public void e(Function1<? super List<String>, Unit> onForeverDenied) {
            foreverDenied = onForeverDenied;
        }

        /** Granted permissions go to onAccepted at once; the rest are asked for and their answers sorted. */
        public void a() {
            List<String> granted = new ArrayList<>(), ask = new ArrayList<>();
            for (String p : permissions) {
                (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED ? granted : ask).add(p);
            }
            call(accepted, granted);
            if (ask.isEmpty()) {
                return;
            }
            // A registration without a lifecycle owner may be made at any time; it is dropped once answered.
            launcher = activity.getActivityResultRegistry().register("c.b.a_2#" + hashCode(),
                    new ActivityResultContracts.RequestMultiplePermissions(), answers -> sort(ask, answers));
            launcher.launch(ask.toArray(new String[0]));
        }

        private void sort(List<String> asked, Map<String, Boolean> answers) {
            launcher.unregister();
            List<String> yes = new ArrayList<>(), no = new ArrayList<>(), never = new ArrayList<>();
            for (String p : asked) {
                (Boolean.TRUE.equals(answers.get(p)) ? yes
                        : ActivityCompat.shouldShowRequestPermissionRationale(activity, p) ? no : never).add(p);
            }
            call(accepted, yes);
            call(denied, no);
            call(foreverDenied, never);
        }

        private static void call(Function1<? super List<String>, Unit> callback, List<String> list) {
            if (callback != null && !list.isEmpty()) {
                callback.invoke(list);
            }
        }
    }
}
