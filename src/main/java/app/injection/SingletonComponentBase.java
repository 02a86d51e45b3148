package app.injection;

import com.google.common.collect.ImmutableSet;
import com.zentaro.sleep.first.base.AppApplication;

/**
 * The application component's entry points, as the hilt-android runtime and the app reach them:
 * the application's injector, the builders of the retained and service components, and the
 * fragment context fix flags (none are set).
 */
public abstract class SingletonComponentBase implements AppInjector {

    @Override
    public abstract void inject(AppApplication application);

    public abstract ActivityRetainedCBuilder retainedComponentBuilder();

    public abstract ActivityRetainedCBuilder serviceComponentBuilder();

    public abstract ImmutableSet<Boolean> getDisableFragmentGetContextFix();
}
