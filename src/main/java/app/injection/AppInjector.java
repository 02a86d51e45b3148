package app.injection;

import com.zentaro.sleep.first.base.AppApplication;

/**
 * What the application asks of its component at start-up (Hilt's generated injector for
 * AppApplication): the application is handed in to have its injected fields set.
 */
public interface AppInjector {
    void inject(AppApplication application);
}
