package com.jallerel.mysdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class Util {
    public static boolean isGoogleMarketExisted(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void invokeURLOnMarket(Context context, String packageName) {
        open(context, "market://details?id=" + packageName);
    }

    public static void invokeURLOnWeb(Context context, String packageName) {
        open(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    static void open(Context context, String url) {
        // startActivity throws ActivityNotFoundException if no app handles the link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
