// Stand-in for Firebase Installations (not served on Maven Central): only the members the app calls.
// Without the Firebase backend the installation's auth token is a random id made once per process.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private final InstallationTokenResult token = new InstallationTokenResult(UUID.randomUUID().toString());

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Tasks.forResult(token);
    }
}
