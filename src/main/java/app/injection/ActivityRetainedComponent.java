package app.injection;

/**
 * The retained component: it holds no bindings of its own and hands out the builder of the
 * view-model component.
 */
public final class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent {
    public final AppSingletonComponent appComponent;

    public ActivityRetainedComponent(AppSingletonComponent appComponent) {
        this.appComponent = appComponent;
    }

    public ActivityRetainedBuilder viewModelComponentBuilder() {
        return new ActivityRetainedBuilder(appComponent, this);
    }
}
