package com.dalmenia.wrapper_bwines.host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

/**
 * An activity's managed dialogs as Android shows them: showDialog(id, args) creates the dialog once
 * with onCreateDialog(id, args) (Robolectric's asks only onCreateDialog(id)); Robolectric's showDialog
 * then prepares it with the args at every showing and shows it.
 */
@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
        if (dialogs.get(id) == null) {
            Dialog dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
            if (dialog != null) {
                dialogs.put(id, dialog);
            }
        }
        return super.showDialog(id, args);
    }
}
