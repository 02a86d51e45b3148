package app.injection;

import android.app.Application;

import com.zentaro.sleep.first.base.AppApplication;

public abstract class BaseSleepApplication extends Application implements i6.b_2 {

    public boolean injected = false;
    public final dagger.hilt.android.internal.managers.d componentManager;

    {
        componentManager = new dagger.hilt.android.internal.managers.d(new dagger.hilt.android.internal.managers.e_2() {});
    }

    @Override
    public final Object a() {
        return componentManager.a();
    }

    @Override
    public void onCreate() {
        // The flag limits injection to one run per instance. It runs before super.onCreate(), so
        // injected state exists before the base class's startup code.
        if (!injected) {
            injected = true;
            final Object o = this.a();
            final AppInjector appSingletonComponent = (AppInjector) o;
            AppApplication application = (AppApplication) this;
            appSingletonComponent.inject();
        }
        super.onCreate();
    }
}
