// Stands in for XXPermissions (com.github.getActivity:XXPermissions is not served here); the
// app's other permission helpers (lib.permission*, permission.runtime.request, obfuscated e.e.a.r)
// are pointed at this one. It hands on to Android's own runtime permissions: the check is
// ContextCompat.checkSelfPermission, the request goes through a headless fragment so that its
// result comes back here, and the callback is told what the system then reports.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Calls back at once when everything is granted; otherwise asks the user, and calls back
     * with the result. Without a FragmentActivity to ask from, the current state is reported.
     */
    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        if (isGranted(context, permissions.toArray(new String[0])) || !(activity instanceof FragmentActivity)) {
            report(context, activity, permissions, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName())
                .commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the app's system settings page, where the user can grant what was denied for good.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions, int requestCode) {
        activity.startActivityForResult(settingsIntent(activity), requestCode);
    }

    public static void startPermissionActivity(Fragment fragment, List<String> permissions, int requestCode) {
        fragment.startActivityForResult(settingsIntent(fragment.requireContext()), requestCode);
    }

    public static void startPermissionActivity(Context context, String... permissions) {
        Intent intent = settingsIntent(context);
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Sorts the permissions by the system's answer: onGranted(all, true) when all are granted;
     * otherwise onGranted(part, false) for those granted, then onDenied for the rest.
     */
    static void report(Context context, Activity activity, List<String> permissions, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        // After a refusal the system shows no rationale only for a permission it won't ask again.
        boolean never = false;
        if (activity != null) {
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                }
            }
        }
        callback.onDenied(denied, never);
    }

    /**
     * Asks for the permissions when added and removes itself once the system has answered.
     */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 1024;

        List<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system after the request was lost: nobody waits for it.
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            Activity activity = requireActivity();
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(activity, activity, permissions, callback);
        }
    }
}
