// Stand-in for the ads SDK's shrunk ad error.
package com.google.android.gms.ads;

public class a_2 {
}
