// Stand-in for RxPermissions 0.9/0.10 (not served): the headless fragment that asks for permissions and
// passes the answers on; pending questions are answered false when it is destroyed.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Keeps one subject per permission still awaited, whose observable gives a single answer; ask()
 * requests only permissions that have one, and a result with this request code, or the fragment's
 * destruction, emits the answer (false on destruction), completes the subject and drops it.
 */
public class RxPermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Boolean>> subjects = new HashMap<>();

    /** The answer for this permission, once it comes. */
    Observable<Boolean> result(String permission) {
        PublishSubject<Boolean> subject = subjects.get(permission);
        if (subject == null) {
            subject = PublishSubject.create();
            subjects.put(permission, subject);
        }
        return subject.take(1);
    }

    void ask(String[] permissions) {
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (subjects.containsKey(permission)) {
                toAsk.add(permission);
            }
        }
        if (!toAsk.isEmpty()) {
            requestPermissions(toAsk.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Boolean> subject = subjects.remove(permissions[i]);
            if (subject != null) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(granted);
                subject.onComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (PublishSubject<Boolean> subject : subjects.values()) {
            subject.onNext(false);
            subject.onComplete();
        }
        subjects.clear();
    }
}
