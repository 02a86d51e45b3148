/*
 * Supplies the app's three Hilt view models, keyed by class name, for the component that
 * ActivityRetainedBuilder builds. Each key maps to a ViewModelSwitchingProvider whose index picks
 * the view model to construct, drawing its dependencies from the AppSingletonComponent. These
 * providers are not cached, so every get() makes a new view model; only the dependencies
 * underneath are shared through the singleton component.
 */
package app.injection;

import com.google.common.collect.ImmutableMap;

import app.usecase.PlayHistoryUseCase;

import javax.inject.Provider;

import com.zentaro.sleep.first.player.model.PlayHistoryListViewModel;
import com.zentaro.sleep.first.player.model.SaveAudioViewModel;
import com.zentaro.sleep.first.ui.model.MainViewModel;

public final class ViewModelComponent extends ViewModelComponentBase {
    public final AppSingletonComponent component;
    public ViewModelSwitchingProvider mainViewModelProvider;
    public ViewModelSwitchingProvider playHistoryViewModelProvider;

    public ViewModelSwitchingProvider saveAudioViewModelProvider;
    /**
     * activityRetainedComponent is accepted but not kept; the providers need only the singleton
     * component.
     */
    public ViewModelComponent(AppSingletonComponent component,
                              ActivityRetainedComponent activityRetainedComponent) {
        this.component = component;
        this.mainViewModelProvider = new ViewModelSwitchingProvider<MainViewModel>(component, this, 0);
        this.playHistoryViewModelProvider = new ViewModelSwitchingProvider<PlayHistoryListViewModel>(component, this, 1);
        this.saveAudioViewModelProvider = new ViewModelSwitchingProvider<SaveAudioViewModel>(component, this, 2);
    }

    @Override
    public final ImmutableMap getHiltViewModelMap() {
        // ImmutableMap.of throws IllegalArgumentException on duplicate keys, so each class name
        // may appear only once.
        ViewModelSwitchingProvider mainViewModel = mainViewModelProvider;
        ViewModelSwitchingProvider playHistoryViewModel = playHistoryViewModelProvider;
        ViewModelSwitchingProvider saveAudioViewModel = saveAudioViewModelProvider;
        // Each key must equal the class name of the view model its provider builds. In the list,
        // every key is followed by its provider, and there are 3 such pairs.
        return ImmutableMap.of(
                        "com.zentaro.sleep.first.ui.model.MainViewModel",
                        mainViewModel,
                        "com.zentaro.sleep.first.player.model.PlayHistoryListViewModel",
                        playHistoryViewModel,
                        "com.zentaro.sleep.first.player.model.SaveAudioViewModel",
                        saveAudioViewModel);
    }

    public static final class ViewModelSwitchingProvider<T> implements Provider<T> {
        public final AppSingletonComponent component;
        public final ViewModelComponent viewModelComponent;
        public final int index;
        public ViewModelSwitchingProvider(AppSingletonComponent component,
                                          ViewModelComponent viewModelComponent, int index) {
            this.component = component;
            this.viewModelComponent = viewModelComponent;
            this.index = index;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            switch (index) {
                case 0: {
                    // The repository comes from the cached provider, so every MainViewModel shares
                    // one SleepRepository.
                    return (T) (new MainViewModel(component.repositoryProvider.get()));
                }
                case 1: {
                    // Cases 1 and 2 each wrap a new PlayHistoryUseCase around the play-history DAO
                    // from the shared database; viewModelComponent.component is the same component
                    // held in this provider.
                    return (T) (new PlayHistoryListViewModel(new PlayHistoryUseCase(AppSingletonComponent.playHistoryDao(viewModelComponent.component))));
                }
                case 2: {
                    return (T) (new SaveAudioViewModel(new PlayHistoryUseCase(AppSingletonComponent.playHistoryDao(viewModelComponent.component))));
                }
                default: throw new AssertionError(index);
            }
        }
    }
}
