// Stand-in for RxPermissions 0.9/0.10 (not served): request(permissions...) emits true when all of them are
// granted. Permissions already granted are answered from the platform's state; the others are asked for
// through a headless fragment (ActivityCompat.requestPermissions) and answered with the user's result. When
// the permissions cannot be asked for (no FragmentActivity, or it is finishing / destroyed / destroyed
// before answering) the answer is false, so a request never waits forever.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    static final String TAG = RxPermissions.class.getSimpleName();

    private final Activity activity;

    public RxPermissions(@NonNull Activity activity) {
        this.activity = activity;
    }

    /** Asks for the permissions when subscribed; emits once whether all of them are granted. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> requestNow(permissions));
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Observable<Boolean> requestNow(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        RxPermissionsFragment fragment = fragment();
        if (fragment == null) {
            return Observable.just(false);
        }
        List<Observable<Boolean>> results = new ArrayList<>();
        for (String permission : missing) {
            results.add(fragment.result(permission));
        }
        fragment.ask(missing.toArray(new String[0]));
        return Observable.merge(results)
                .all(granted -> granted)
                .toObservable();
    }

    private RxPermissionsFragment fragment() {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            try {
                manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            } catch (IllegalStateException e) {
                // the fragment manager is busy or gone: the permissions cannot be asked for now
                return null;
            }
        }
        return fragment.isAdded() ? fragment : null;
    }
}
