// Stand-in for the ads SDK's shrunk native-ad type kept by the theme list; never delivered here.
package com.google.android.gms.ads.formats;

public abstract class g_2 {
}
