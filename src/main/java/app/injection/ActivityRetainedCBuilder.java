package app.injection;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds an ActivityRetainedComponent over the application component. The saved-state holder is
 * not kept: no retained binding uses it.
 */
public final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final AppSingletonComponent appComponent;

    public ActivityRetainedCBuilder(AppSingletonComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        return new ActivityRetainedComponent(appComponent);
    }
}
