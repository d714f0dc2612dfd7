/*
 * Builds one answer holding two storage paths for the page: the application folder, taken from the
 * application description, and the user files folder, taken from a UserFiles built on the
 * application context.
 */
package com.galvirex.api.app;

import android.app.Application;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.app.UserFiles;
import com.galvirex.json.AGJsonObject;

/**
 * Answers with the application directory and the user files directory in one result object.
 */
public class GetApplicationPath extends ApiHandlerBase {

    private static final String APPLICATION_PATH = "applicationPath";
    private static final String USER_FILES_PATH = "userFilesPath";

    public GetApplicationPath(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    @Override
    public void call(CallContextInterface callContext) {
        // The cast requires the application context to be the Application object that UserFiles
        // takes. Any other context type throws ClassCastException, which the dispatcher turns into
        // a failed call.
        UserFiles userFiles = new UserFiles((Application) callContext.getAGContextAware().getApplicationContext());

        AGJsonObject result = new AGJsonObject();
        result.put(APPLICATION_PATH, getSteroidsApplication().getApplicationDescription().getApplicationFullPath());
        result.put(USER_FILES_PATH, userFiles.getFullPath());

        callContext.success(result);
    }

}
