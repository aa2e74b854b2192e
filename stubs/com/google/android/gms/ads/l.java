// Stand-in for the ads SDK's shrunk load error; c() is its message.
package com.google.android.gms.ads;

public class l extends a_2 {
    private final String message;

    public l(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
