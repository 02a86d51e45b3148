package app.injection;

/**
 * What the application asks of its component at start-up (Hilt's generated injector for
 * AppApplication): the application itself has no injected fields.
 */
public interface AppInjector {
    void inject();
}
