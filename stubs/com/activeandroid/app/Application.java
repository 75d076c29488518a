// Stand-in for ActiveAndroid's app.Application: an Application that opens the ActiveAndroid database in onCreate.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
