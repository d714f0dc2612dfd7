/*
 * Handles the alert API call. It reads the message, an optional title and optional button labels
 * from the call message and builds a native dialog on the current activity. It answers only when a
 * button is tapped, and each button's listener carries that label's position.
 */
package com.galvirex.api.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvirex.api.ApiHandler;
import com.galvirex.api.CallContextInterface;
import com.galvirex.json.AGJsonArray;
import com.galvirex.json.AGJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a native alert dialog; at most the first three labels become buttons, and a tap answers
 * with the index of the tapped button.
 */
public class AlertApiHandler implements ApiHandler {

    private static final String PARAMETERS_TITLE = "parameters.title";
    private static final String PARAMETERS_MESSAGE = "parameters.message";
    private static final String PARAMETERS_BUTTON_LABELS = "parameters.buttonLabels";
    private static final String BUTTON_INDEX = "buttonIndex";
    private static final String DEFAULT_BUTTON_LABEL = "OK";

    @Override
    public void call(final CallContextInterface callContext) {
        // Only the message is checked; a missing title or a missing labels array still shows a
        // dialog.
        if (callContext.getMessage().isNull(PARAMETERS_MESSAGE)) {
            callContext.fail("Parameter message is required.");
        } else {
            String title = callContext.getMessage().getString(PARAMETERS_TITLE);
            String message = callContext.getMessage().getString(PARAMETERS_MESSAGE);

            List<String> buttonLabels = new ArrayList<String>();
            AGJsonArray buttonLabelsParams = callContext.getMessage().getArray(PARAMETERS_BUTTON_LABELS);
            // The null check sits in the loop condition, so a message without a labels array skips
            // the loop. Each entry becomes text through toString, e.g. a number 2 becomes the
            // label "2".
            for (int idx = 0; buttonLabelsParams != null && idx < buttonLabelsParams.length(); idx++) {
                buttonLabels.add(buttonLabelsParams.get(idx).toString());
            }
            // With no labels, or an empty array, the dialog gets a single OK button that answers
            // with index 0.
            if (buttonLabels.isEmpty()) {
                buttonLabels.add(DEFAULT_BUTTON_LABEL);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(callContext.getAGContextAware().getCurrentActivity());
            builder.setTitle(title);
            builder.setMessage(message);

            // Android dialogs have only three button slots, so labels past the third are ignored.
            if (buttonLabels.size() > 0) {
                builder.setPositiveButton(buttonLabels.get(0), createClickListener(callContext, 0));
            }
            if (buttonLabels.size() > 1) {
                builder.setNegativeButton(buttonLabels.get(1), createClickListener(callContext, 1));
            }
            if (buttonLabels.size() > 2) {
                builder.setNeutralButton(buttonLabels.get(2), createClickListener(callContext, 2));
            }

            // Nothing is sent back here; the call stays open until a button's listener answers it.
            builder.show();
        }
    }

    private DialogInterface.OnClickListener createClickListener(final CallContextInterface callContext, final int buttonIndex) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AGJsonObject result = new AGJsonObject();
                result.put(BUTTON_INDEX, buttonIndex);
                callContext.success(result);
            }
        };
    }

}
