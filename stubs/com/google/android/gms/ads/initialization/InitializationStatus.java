// Stand-in for the ads SDK's initialization status; it carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
