// Stand-in for Firebase Installations (not served on Maven Central): the token the stand-in hands out.
package com.google.firebase.installations;

public class InstallationTokenResult {
    private final String token;

    InstallationTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
