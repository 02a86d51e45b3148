/*
 * Builds and caches the app-wide dependencies: the sleep service, the Room database, the sleep
 * repository and the download repository. Each is made by a SwitchingProvider whose id selects the
 * recipe, and each SwitchingProvider is wrapped by DoubleCheck so its first result is kept and
 * returned on later calls. The repositories reach the service and database through those cached
 * providers only when first requested. The static apiService and playHistoryDao helpers are not
 * cached: each call builds a new API client or looks the DAO up again on the cached database. The
 * component also hands out the builder that leads to the ViewModelComponent.
 */
package app.injection;

import android.content.Context;

import androidx.room.Room;

import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;
import com.zentaro.sleep.first.base.AppApplication;
import com.zentaro.sleep.first.db.AppRoomDataBase;

import app.api.ApiCallAdapterFactory;
import app.api.ApiService;
import app.api.SleepService;
import app.sleep.dao.AudioDao;
import app.sleep.dao.AudioVolumeDao;
import app.sleep.dao.ComposeAudioDao;
import app.sleep.dao.ComposeCategoryDao;
import app.sleep.dao.ComposeDao;
import app.sleep.dao.ComposeVolumeDao;
import app.sleep.dao.DownloadAudioDao;
import app.sleep.dao.PlayHistoryDao;
import app.module.AppModule;
import download.DownloadRepository;
import app.repository.SleepRepository;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AppSingletonComponent extends SingletonComponentBase {
    public final AppModule appModule;
    public final ApplicationContextModule applicationContextModule;
    public final AppSingletonComponent self;
    public Provider<SleepService> serviceProvider;
    public Provider<AppRoomDataBase> databaseProvider;
    public Provider<SleepRepository> repositoryProvider;
    public Provider<DownloadRepository> downloadRepositoryProvider;

    public AppSingletonComponent(ApplicationContextModule applicationContextModule,
                                 AppModule appModule) {
        this.self = this;
        this.appModule = appModule;
        this.applicationContextModule = applicationContextModule;
        // Ids must match the case in SwitchingProvider.get() that builds the declared type: 1
        // service, 2 database, 0 sleep repository, 3 download repository. A wrong id would only
        // surface as a ClassCastException where the value is used. The assignment order is free
        // because providers read one another only inside get(), which nothing in the constructor
        // calls.
        this.serviceProvider = DoubleCheck.provider(new SwitchingProvider<SleepService>(self, 1));
        this.databaseProvider = DoubleCheck.provider(new SwitchingProvider<AppRoomDataBase>(self, 2));
        this.repositoryProvider = DoubleCheck.provider(new SwitchingProvider<SleepRepository>(self, 0));
        this.downloadRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DownloadRepository>(self, 3));
    }

    /**
     * Fetches the database through databaseProvider on every call and returns its play-history DAO
     * after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static PlayHistoryDao playHistoryDao(AppSingletonComponent component) {
        // databaseProvider is cached, so repeated calls reuse one database and only repeat the DAO
        // lookup.
        AppRoomDataBase database = component.databaseProvider.get();
        PlayHistoryDao dao = database.playHistoryDao();
        Preconditions.checkNotNullFromProvides(dao);
        return dao;
    }

    /**
     * Builds a new OkHttpClient, Gson and Retrofit on every call, so each caller receives its own
     * ApiService. The base URL comes from ApiService.baseUrl(), bodies are parsed by Gson and
     * calls are adapted by ApiCallAdapterFactory.
     */
    public static ApiService apiService(AppSingletonComponent component) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level makes the interceptor log request and response headers and bodies for every
        // call through this client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        Gson gson = new Gson();
        ApiService service = new Retrofit.Builder()
                .baseUrl(ApiService.baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new ApiCallAdapterFactory())
                .build()
                .create(ApiService.class);
        // checkNotNullFromProvides throws a NullPointerException if create returned null, so
        // callers never get null back.
        Preconditions.checkNotNullFromProvides(service);
        return service;
    }

    @Override
    public final void inject(AppApplication application) {
        // AppApplication declares no @Inject fields, so there is nothing to set on it.
    }

    @Override
    public final ActivityRetainedCBuilder retainedComponentBuilder() {
        // Each call returns a new builder tied to this component; the singletons it reaches are
        // still the cached ones.
        return new ActivityRetainedCBuilder(self);
    }

    @Override
    public final ImmutableSet<Boolean> getDisableFragmentGetContextFix() {
        return ImmutableSet.of();
    }

    @Override
    public final ActivityRetainedCBuilder serviceComponentBuilder() {
        return new ActivityRetainedCBuilder(self);
    }

    /**
     * One Provider class for all four dependencies; the unchecked casts to T are correct only
     * while the id given at construction matches the field's type.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
        public final AppSingletonComponent component;
        public final int id;

        public SwitchingProvider(AppSingletonComponent component, int id) {
            this.component = component;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            switch (id) {
                case 0:
                {
                    // Resolving the service and database through the cached providers means
                    // building the repository also creates those singletons if they do not exist
                    // yet.
                    SleepService sleepService = component.serviceProvider.get();
                    ApiService apiService = AppSingletonComponent.apiService(component);
                    // Every databaseProvider.get() returns the same cached database, so the
                    // repeated locals below all name one instance; only the DAO they ask for
                    // differs.
                    AppRoomDataBase database = component.databaseProvider.get();
                    DownloadAudioDao downloadAudioDao = database.downloadAudioDao();
                    Preconditions.checkNotNullFromProvides(downloadAudioDao);
                    // The static helper does its own database fetch and null check for this DAO.
                    PlayHistoryDao playHistoryDao = AppSingletonComponent.playHistoryDao(component);
                    AppRoomDataBase database1 = component.databaseProvider.get();
                    AudioVolumeDao audioVolumeDao = database1.audioVolumeDao();
                    Preconditions.checkNotNullFromProvides(audioVolumeDao);
                    AppRoomDataBase database2 = component.databaseProvider.get();
                    AudioDao audioDao = database2.audioDao();
                    Preconditions.checkNotNullFromProvides(audioDao);
                    AppRoomDataBase database3 = component.databaseProvider.get();
                    ComposeCategoryDao composeCategoryDao = database3.composeCategoryDao();
                    Preconditions.checkNotNullFromProvides(composeCategoryDao);
                    AppRoomDataBase database4 = component.databaseProvider.get();
                    ComposeDao composeDao = database4.composeDao();
                    Preconditions.checkNotNullFromProvides(composeDao);
                    AppRoomDataBase database5 = component.databaseProvider.get();
                    ComposeAudioDao composeAudioDao = database5.composeAudioDao();
                    Preconditions.checkNotNullFromProvides(composeAudioDao);
                    AppRoomDataBase database6 = component.databaseProvider.get();
                    ComposeVolumeDao composeVolumeDao = database6.composeVolumeDao();
                    Preconditions.checkNotNullFromProvides(composeVolumeDao);
                    // The argument order must match SleepRepository's constructor. Because
                    // repositoryProvider is DoubleCheck-wrapped, this block runs once per
                    // component.
                    return (T) new SleepRepository(
                            sleepService,
                            apiService,
                            downloadAudioDao,
                            playHistoryDao,
                            audioVolumeDao,
                            audioDao,
                            composeCategoryDao,
                            composeDao,
                            composeAudioDao,
                            composeVolumeDao
                    );}
                case 1:
                {
                    // SleepService takes no dependencies; DoubleCheck keeps the first instance.
                    return (T) new SleepService();}
                case 2:
                {
                    // The context comes from the ApplicationContextModule that
                    // BaseSleepApplication builds around the application itself.
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                    Preconditions.checkNotNullFromProvides(context);
                    // Room builds the database under the fixed file name given here; with
                    // databaseProvider cached, this builder runs once per component.
                    return (T) Room.databaseBuilder(context, AppRoomDataBase.class, "noisli-db").build();}
                // Builds its own DownloadRepository with a freshly built ApiService, separate
                // from the one in case 0.
                case 3:
                {
                    ApiService apiService = AppSingletonComponent.apiService(component);
                    AppRoomDataBase database = component.databaseProvider.get();
                    AudioVolumeDao audioVolumeDao = database.audioVolumeDao();
                    Preconditions.checkNotNullFromProvides(audioVolumeDao);
                    PlayHistoryDao playHistoryDao = AppSingletonComponent.playHistoryDao(component);
                    AppRoomDataBase database1 = component.databaseProvider.get();
                    AudioDao audioDao = database1.audioDao();
                    Preconditions.checkNotNullFromProvides(audioDao);
                    AppRoomDataBase database2 = component.databaseProvider.get();
                    DownloadAudioDao downloadAudioDao = database2.downloadAudioDao();
                    Preconditions.checkNotNullFromProvides(downloadAudioDao);
                    // Uses the same database DAOs as the sleep repository; the argument order must
                    // match DownloadRepository's constructor.
                    return (T) new DownloadRepository(
                            apiService,
                            audioVolumeDao,
                            playHistoryDao,
                            audioDao,
                            downloadAudioDao
                    );}
                default:
                    // An id outside 0–3 can only come from a wrong number in the constructor
                    // above, and fails on the first get().
                    throw new AssertionError(id);
            }
        }
    }
}
