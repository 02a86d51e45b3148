package app.injection;

/**
 * Holds the application component and the retained component it was created for; it builds nothing
 * itself.
 */
public final class ActivityRetainedBuilder implements e6.a_2 {
    public final AppSingletonComponent appComponent;
    public final ActivityRetainedComponent activityRetainedComponent;

    public ActivityRetainedBuilder(AppSingletonComponent appComponent,
                                   ActivityRetainedComponent activityRetainedComponent) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }
}
