package org.cyvirix.admanager;

public interface ButtonAdLoadSuccessListener {
    void onSuccess();
}
