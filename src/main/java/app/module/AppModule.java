package app.module;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * The app's Hilt module for the application component. Its provisions (the service, the database
 * and its DAOs, the repositories) are built by AppSingletonComponent's SwitchingProvider.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class AppModule {
}
