package com.dalmenia.wrapper_bwines.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

/**
 * An activity's managed dialogs as Android shows them: showDialog(id, args) creates the dialog once
 * with onCreateDialog(id, args) (Robolectric's asks only onCreateDialog(id)) and prepares it with
 * onPrepareDialog(id, dialog, args) at every showing (Robolectric's prepares only a dialog it created
 * itself, never one this shadow created or one shown again); Robolectric's showDialog then shows it.
 */
@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
        }
        if (dialog != null) {
            dialogs.put(id, dialog);
            reflector(ActivityReflector.class, realActivity).onPrepareDialog(id, dialog, args);
        }
        return super.showDialog(id, args);
    }
}
