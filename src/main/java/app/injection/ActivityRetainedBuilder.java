package app.injection;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Holds the application component and the retained component it was created for; build() makes
 * the ViewModelComponent over them. The saved-state handle and lifecycle are not kept: no view model
 * of the app takes them.
 */
public final class ActivityRetainedBuilder implements ViewModelComponentBuilder {
    public final AppSingletonComponent appComponent;
    public final ActivityRetainedComponent activityRetainedComponent;

    public ActivityRetainedBuilder(AppSingletonComponent appComponent,
                                   ActivityRetainedComponent activityRetainedComponent) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityRetainedBuilder savedStateHandle(SavedStateHandle handle) {
        return this;
    }

    @Override
    public ActivityRetainedBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        return this;
    }

    @Override
    public ViewModelComponent build() {
        return new ViewModelComponent(appComponent, activityRetainedComponent);
    }
}
