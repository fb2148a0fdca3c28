package org.cyvirix.admanager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One ad of the home button. Managers form a chain through the next manager; the home screen
 * shows the first one whose load succeeded.
 */
public interface ButtonAdManagerInterface {

    enum IconStyle {
        CIRCLE, SQUARE
    }

    boolean getIsSuccess();

    void loadAd();

    void showAd(Activity activity, ImageView adImageView, View adClickView, TextView adTextView);

    void dispose();

    String getClassName();

    void setButtonAdLoadSuccessListener(ButtonAdLoadSuccessListener listener);

    /**
     * Tells the manager that the button of the named manager was clicked.
     */
    default void onClick(String className) {
    }

    void setIconStyle(IconStyle iconStyle);

    void setNextButtonAdManager(ButtonAdManagerInterface buttonAdManager);

    ButtonAdManagerInterface getNextButtonAdManager();
}
