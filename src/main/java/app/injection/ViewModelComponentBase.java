package app.injection;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The view-model component's entry point: the providers of the app's view models, keyed by their
 * class names.
 */
public abstract class ViewModelComponentBase implements dagger.hilt.android.components.ViewModelComponent {

    public abstract Map<String, Provider<ViewModel>> getHiltViewModelMap();

    /**
     * The screens' one default view-model factory (the base activity's and the base dialog's): each
     * view model comes from the map of a ViewModelComponent built over the application component.
     */
    public static final class Factory implements ViewModelProvider.Factory {
        private final Context context;

        public Factory(Context context) {
            this.context = context.getApplicationContext();
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            AppSingletonComponent component =
                    (AppSingletonComponent) ((GeneratedComponentManager<?>) context).generatedComponent();
            ViewModelComponentBase viewModelComponent =
                    component.retainedComponentBuilder().build().viewModelComponentBuilder().build();
            Provider<ViewModel> provider = viewModelComponent.getHiltViewModelMap().get(modelClass.getName());
            if (provider == null) {
                throw new IllegalArgumentException("No view model provider for " + modelClass.getName());
            }
            return (T) provider.get();
        }
    }
}
