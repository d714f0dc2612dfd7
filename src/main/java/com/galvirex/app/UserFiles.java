package com.galvirex.app;

import android.app.Application;

import java.io.File;

/**
 * The folder on storage where the application keeps the files of its user.
 */
public class UserFiles {

  private static final String USER_FILES_DIR = "userFiles";

  private Application mApplication;

  public UserFiles(Application application) {
    mApplication = application;
  }

  /**
   * The userFiles folder inside the application's files dir.
   */
  public String getFullPath() {
    // Only builds the path; the folder is not created here and may not exist yet.
    return new File(mApplication.getFilesDir(), USER_FILES_DIR).getAbsolutePath();
  }
}
