/*
 * Base application that lazily creates the single AppSingletonComponent through Hilt's
 * ApplicationComponentManager and injects the application from it at startup. generatedComponent()
 * is how Hilt code reaches that component, and onCreate() runs the injection before the platform's
 * own onCreate.
 */
package app.injection;

import android.app.Application;

import app.module.AppModule;

import com.zentaro.sleep.first.base.AppApplication;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseSleepApplication extends Application implements GeneratedComponentManager<Object> {

    /**
     * Guards against injecting a second time if onCreate runs again.
     */
    public boolean injected = false;
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager;

    {
        componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new ComponentSupplier() {
            @Override
            public Object get() {
                // The one application component, built on first use over this application's context
                return new AppSingletonComponent(new ApplicationContextModule(BaseSleepApplication.this),
                        new AppModule());
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            final Object component = this.generatedComponent();
            // Both casts assume the component implements AppInjector and the concrete application
            // is an AppApplication; otherwise startup fails with a ClassCastException.
            final AppInjector injector = (AppInjector) component;
            AppApplication application = (AppApplication) this;
            injector.inject(application);
        }
        super.onCreate();
    }
}
