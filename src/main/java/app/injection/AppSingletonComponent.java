package app.injection;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import b1.c0_2;

import com.google.gson.Gson;
import com.zentaro.sleep.first.db.AppRoomDataBase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import app.api.ApiCallAdapterFactory;
import app.api.ApiService;
import app.api.SleepService;
import app.sleep.dao.AudioDao;
import app.sleep.dao.AudioVolumeDao;
import app.sleep.dao.ComposeAudioDao;
import app.sleep.dao.ComposeCategoryDao;
import app.dao.ComposeDao;
import app.sleep.dao.ComposeVolumeDao;
import app.sleep.dao.DownloadAudioDao;
import app.sleep.dao.PlayHistoryDao;
import app.module.ActivityUtils;
import app.repository.PlayHistoryRepository;
import app.repository.SleepRepository;

import x7.a0_2;
import x7.z_2;

/**
 * Application-wide component. Each singleton is obtained through a SwitchingProvider whose id
 * selects the matching case in SwitchingProvider.get().
 */
public final class AppSingletonComponent extends SingletonComponentBase {
    public final ActivityUtils appContextModule;
    public final g6.a_2 applicationContextModule;
    public final AppSingletonComponent self;
    public l6.a_2<SleepService> serviceProvider;
    public l6.a_2<AppRoomDataBase> databaseProvider;
    public l6.a_2<SleepRepository> repositoryProvider;
    public l6.a_2<PlayHistoryRepository> sourceRepositoryProvider;

    public AppSingletonComponent(g6.a_2 applicationContextModule,
                                 ActivityUtils appContextModule) {
        this.self = AppSingletonComponent.this;
        this.appContextModule = appContextModule;
        this.applicationContextModule = applicationContextModule;
        // All four provider fields are assigned before any get() can run. Cases 0 and 3 read
        // serviceProvider and databaseProvider from this component, so nothing may be resolved
        // until the constructor has finished.
        this.serviceProvider = j6.a_2.a(new SwitchingProvider<SleepService>(self, 1));
        this.databaseProvider = j6.a_2.a(new SwitchingProvider<AppRoomDataBase>(self, 2));
        this.repositoryProvider = j6.a_2.a(new SwitchingProvider<SleepRepository>(self, 0));
        this.sourceRepositoryProvider = j6.a_2.a(new SwitchingProvider<PlayHistoryRepository>(self, 3));
    }

    /**
     * Fetches the database through databaseProvider on every call and returns its play-history DAO
     * after passing it through b5.h_2.e.
     */
    public static PlayHistoryDao playHistoryDao(AppSingletonComponent component) {
        AppRoomDataBase database = component.databaseProvider.get();
        PlayHistoryDao dao = database.playHistoryDao();
        b5.h_2.e(dao);
        return dao;
    }

    /**
     * Builds a new HTTP client, converter list and service proxy on every call. Nothing here keeps
     * the result, so case 0, case 3 and any other caller each get their own instance.
     */
    public static ApiService apiService(AppSingletonComponent component) {
        u7.b_2 loggingInterceptor = new u7.b_2(0);
        loggingInterceptor.b = 4;
        i7.v_2.a_2 clientBuilder = new i7.v_2.a_2();
        clientBuilder.c.add(loggingInterceptor);
        i7.v_2 client = new i7.v_2(clientBuilder);
        x7.v_2 platform = x7.v_2.c;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        Gson gson = new Gson();
        converterFactories.add(new y7.a_2(gson));
        callAdapterFactories.add(new ApiCallAdapterFactory());
        i7.r_2.a_2 urlBuilder = new i7.r_2.a_2();
        urlBuilder.c(null, "https://api.sleepapp.example/zm/v3/api/");
        i7.r_2 baseUrl = urlBuilder.a();
        List<String> pathSegments = baseUrl.g;
        // The base URL must end with "/": a path like "a/b/" splits into segments ["a", "b", ""]
        // and passes, while "a/b" ends in "b" and throws.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        Executor callbackExecutor = platform.a();
        ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
        x7.g_2 defaultAdapterFactory = new x7.g_2(callbackExecutor);
        // java8Types is 1 or 0 and is also used as a count. With the one Gson factory and
        // java8Types 1, the converter list is sized 1 + 1 + 1 = 3.
        int java8Types = platform.a ? 1 : 0;
        adapterFactories.addAll(java8Types != 0
                ? Arrays.asList(new x7.c_2.a_2[]{x7.e_2.a, defaultAdapterFactory})
                : Collections.singletonList(defaultAdapterFactory));
        ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + java8Types);
        allConverterFactories.add(new x7.a_2());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(java8Types != 0 ? Collections.singletonList(x7.r_2.a) : Collections.emptyList());
        a0_2 retrofit = new a0_2(client, baseUrl, Collections.unmodifiableList(allConverterFactories),
                Collections.unmodifiableList(adapterFactories));
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Generic interfaces are rejected for the service and all of its super interfaces
        ArrayDeque deque = new ArrayDeque<>(1);
        // Breadth-first walk: every interface's super-interfaces are appended, so generic
        // ancestors at any depth are caught. An ancestor reached twice is only checked twice.
        deque.add(ApiService.class);
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(candidate.getName());
                // The "which is an interface of" suffix is added only when the generic type is an
                // inherited interface, not ApiService itself.
                if (candidate != ApiService.class) {
                    builder.append(" which is an interface of ");
                    builder.append(ApiService.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        // When retrofit.f is set, every non-static ApiService method is handed to retrofit.b
        // before the proxy exists. Default methods are also skipped when currentPlatform.a is
        // true.
        if (retrofit.f) {
            x7.v_2 currentPlatform = x7.v_2.c;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if ((currentPlatform.a && method.isDefault() ? 1 : 0) == 0 && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        // Every call on the returned service goes through the proxy handler z_2, bound to this
        // retrofit instance.
        ApiService service = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class[]{ApiService.class}, new z_2(retrofit));
        b5.h_2.e(service);
        return service;
    }

    @Override
    public final void inject() {
    }

    @Override
    public final ActivityRetainedCBuilder retainedComponentBuilder() {
        return new ActivityRetainedCBuilder(self);
    }

    @Override
    public final b5.f0_2 emptyFlags() {
        return b5.f0_2.j;
    }

    @Override
    public final ActivityRetainedCBuilder serviceComponentBuilder() {
        return new ActivityRetainedCBuilder(self);
    }

    /**
     * One provider class for all four singletons; the id chooses what get() builds, and any id
     * outside 0–3 throws AssertionError.
     */
    public static final class SwitchingProvider<T> implements l6.a_2<T> {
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
                    // Depends on ids 1 and 2 being wired in the component. The ApiService is built
                    // fresh here rather than taken from a provider.
                    SleepService sleepService = component.serviceProvider.get();
                    ApiService apiService = AppSingletonComponent.apiService(component);
                    AppRoomDataBase database = component.databaseProvider.get();
                    DownloadAudioDao downloadAudioDao = database.downloadAudioDao();
                    b5.h_2.e(downloadAudioDao);
                    PlayHistoryDao playHistoryDao = AppSingletonComponent.playHistoryDao(component);
                    AppRoomDataBase database1 = component.databaseProvider.get();
                    AudioVolumeDao audioVolumeDao = database1.audioVolumeDao();
                    b5.h_2.e(audioVolumeDao);
                    AppRoomDataBase database2 = component.databaseProvider.get();
                    AudioDao audioDao = database2.audioDao();
                    b5.h_2.e(audioDao);
                    AppRoomDataBase database3 = component.databaseProvider.get();
                    ComposeCategoryDao composeCategoryDao = database3.composeCategoryDao();
                    b5.h_2.e(composeCategoryDao);
                    AppRoomDataBase database4 = component.databaseProvider.get();
                    ComposeDao composeDao = database4.composeDao();
                    b5.h_2.e(composeDao);
                    AppRoomDataBase database5 = component.databaseProvider.get();
                    ComposeAudioDao composeAudioDao = database5.composeAudioDao();
                    b5.h_2.e(composeAudioDao);
                    AppRoomDataBase database6 = component.databaseProvider.get();
                    ComposeVolumeDao composeVolumeDao = database6.composeVolumeDao();
                    b5.h_2.e(composeVolumeDao);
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
                    return (T) new SleepService();}
                case 2:
                {
                    Context context = component.applicationContextModule.a;
                    b5.h_2.e(context);
                    b1.u.b_2 migrationContainer = new b1.u.b_2();
                    Executor ioExecutor = j.a_2.c;
                    g1.c_2 openHelperFactory = new g1.c_2();
                    // Journal mode 3 is chosen only when an ActivityManager exists and the device
                    // is not low-RAM; otherwise 2. Write-ahead logging is enabled below exactly
                    // when this is 3.
                    ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                    int journalMode = activityManager != null && !activityManager.isLowRamDevice() ? 3 : 2;
                    // Both executor slots of the configuration receive the same ioExecutor.
                    b1.i_2 configuration = new b1.i_2(context, "noisli-db", openHelperFactory, migrationContainer,
                            journalMode, ioExecutor, ioExecutor, false, true);
                    // Instantiates the generated database implementation next to AppRoomDataBase
                    String packageName = AppRoomDataBase.class.getPackage().getName();
                    String canonicalName = AppRoomDataBase.class.getCanonicalName();
                    // Strips the package, turns the dots of nested class names into '_' and
                    // appends "_Impl". For example, p.Outer.Db becomes Outer_Db_Impl and is loaded
                    // as p.Outer_Db_Impl.
                    String implName = (!packageName.isEmpty()
                            ? canonicalName.substring(packageName.length() + 1)
                            : canonicalName).replace('.', '_') + "_Impl";
                    Object instance;
                    // Each reflective failure is rethrown as a RuntimeException that carries only
                    // a message, with no cause attached.
                    try {
                        instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName, true,
                                AppRoomDataBase.class.getClassLoader()).newInstance();
                    } catch (ClassNotFoundException exception) {
                        String message = "cannot find implementation for " + AppRoomDataBase.class.getCanonicalName()
                                + ". " + implName + " does not exist";
                        throw new RuntimeException(message);
                    } catch (IllegalAccessException exception) {
                        String message = "Cannot access the constructor" + AppRoomDataBase.class.getCanonicalName();
                        throw new RuntimeException(message);
                    } catch (InstantiationException exception) {
                        String message = "Failed to create an instance of " + AppRoomDataBase.class.getCanonicalName();
                        throw new RuntimeException(message);
                    }
                    b1.u database = (b1.u) instance;
                    // database.d must be set first: the b1.u.n lookups and
                    // setWriteAheadLoggingEnabled below read it.
                    database.d = database.e(configuration);
                    Set requiredSpecs = database.g();
                    BitSet usedSpecs = new BitSet();
                    Iterator specIterator = requiredSpecs.iterator();
                    List specs;
                    // Each spec class required by database.g() must match a configured spec
                    // object. The list is searched from the end, so when several match, the last
                    // one wins; matched positions are recorded in usedSpecs.
                    while (true) {
                        boolean hasNext = specIterator.hasNext();
                        HashMap specMap = database.h;
                        int foundIndex = -1;
                        specs = configuration.f;
                        if (!hasNext) {
                            break;
                        }
                        Class specClass = (Class) specIterator.next();
                        for (int index = specs.size() - 1; index >= 0; index--) {
                            if (specClass.isAssignableFrom(specs.get(index).getClass())) {
                                usedSpecs.set(index);
                                foundIndex = index;
                                break;
                            }
                        }
                        if (foundIndex < 0) {
                            String message = "A required auto migration spec (" + specClass.getCanonicalName()
                                    + ") is missing in the database configuration.";
                            throw new IllegalArgumentException(message);
                        }
                        specMap.put(specClass, specs.get(foundIndex));
                    }
                    // Reverse check: every configured spec must have been claimed by some required
                    // class, or setup fails. An empty list with no required specs passes both
                    // checks.
                    for (int index = specs.size() - 1; index >= 0; index--) {
                        if (!usedSpecs.get(index)) {
                            throw new IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                        }
                    }
                    for (c1.b_2 migration : (List<c1.b_2>) database.f()) {
                        b1.u.b_2 container = configuration.d;
                        Map migrations = Collections.unmodifiableMap(container.a);
                        if (!migrations.containsKey(0)) {
                            HashMap<Integer, TreeMap<Integer, c1.b_2>> migrationMap = container.a;
                            Integer version = 0;
                            TreeMap<Integer, c1.b_2> targetMap = migrationMap.get(version);
                            if (targetMap == null) {
                                targetMap = new TreeMap<>();
                                migrationMap.put(version, targetMap);
                            }
                            c1.b_2 existing = targetMap.get(version);
                            if (existing != null) {
                                Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
                            }
                            targetMap.put(version, migration);
                        }
                    }
                    c0_2 copyOpenHelper = (c0_2) b1.u.n(c0_2.class, database.d);
                    if (copyOpenHelper != null) {
                        copyOpenHelper.a = configuration;
                    }
                    if (b1.u.n(b1.d.class, database.d) != null) {
                        database.e.getClass();
                        throw null;
                    }
                    boolean writeAheadLogging = configuration.g == 3;
                    database.d.setWriteAheadLoggingEnabled(writeAheadLogging);
                    database.g = null;
                    database.b = configuration.h;
                    Executor transactionExecutor = configuration.i;
                    database.c = new b1.f0_2(transactionExecutor);
                    database.f = false;
                    Map requiredConverters = database.h();
                    BitSet usedConverters = new BitSet();
                    Iterator entryIterator = requiredConverters.entrySet().iterator();
                    List converters;
                    // Type converters follow the same rule as specs. For each DAO's required
                    // converter class, the last assignable configured converter is registered in
                    // database.l; a missing one throws and names the DAO.
                    while (true) {
                        boolean hasNext = entryIterator.hasNext();
                        converters = configuration.e;
                        if (!hasNext) {
                            break;
                        }
                        Map.Entry entry = (Map.Entry) entryIterator.next();
                        Class daoClass = (Class) entry.getKey();
                        for (Class converterClass : (List<Class>) entry.getValue()) {
                            int index = converters.size() - 1;
                            while (true) {
                                if (index < 0) {
                                    index = -1;
                                    break;
                                }
                                if (converterClass.isAssignableFrom(converters.get(index).getClass())) {
                                    usedConverters.set(index);
                                    break;
                                }
                                index--;
                            }
                            if (index < 0) {
                                String message = "A required type converter (" + converterClass + ") for "
                                        + daoClass.getCanonicalName() + " is missing in the database configuration.";
                                throw new IllegalArgumentException(message);
                            }
                            database.l.put(converterClass, converters.get(index));
                        }
                    }
                    // Every configured converter must have been claimed by some DAO; any leftover
                    // fails setup.
                    for (int index = converters.size() - 1; index >= 0; index--) {
                        if (!usedConverters.get(index)) {
                            String message = "Unexpected type converter " + converters.get(index)
                                    + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.";
                            throw new IllegalArgumentException(message);
                        }
                    }
                    return (T) database;}
                // Builds its own PlayHistoryRepository with a freshly built ApiService, separate
                // from the one in case 0.
                case 3:
                {
                    ApiService apiService = AppSingletonComponent.apiService(component);
                    AppRoomDataBase database = component.databaseProvider.get();
                    AudioVolumeDao audioVolumeDao = database.audioVolumeDao();
                    b5.h_2.e(audioVolumeDao);
                    PlayHistoryDao playHistoryDao = AppSingletonComponent.playHistoryDao(component);
                    AppRoomDataBase database1 = component.databaseProvider.get();
                    AudioDao audioDao = database1.audioDao();
                    b5.h_2.e(audioDao);
                    AppRoomDataBase database2 = component.databaseProvider.get();
                    DownloadAudioDao downloadAudioDao = database2.downloadAudioDao();
                    b5.h_2.e(downloadAudioDao);
                    return (T) new PlayHistoryRepository(
                            apiService,
                            audioVolumeDao,
                            playHistoryDao,
                            audioDao,
                            downloadAudioDao
                    );}
                default:
                    throw new AssertionError(id);
            }
        }
    }
}
