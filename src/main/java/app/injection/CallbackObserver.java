package app.injection;

import kotlin.jvm.functions.Function1;

/**
 * Both index branches pass the value unchanged to function.invoke, so index does not affect behaviour.
 */
public final class CallbackObserver implements androidx.lifecycle.Observer {
    public final int index;
    public final Function1 function;

    public CallbackObserver(int index, Function1 function) {
        this.index = index;
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        switch (index) {
            case 0:
                function.invoke(value);
                return;
            default:
                function.invoke(value);
                return;
        }
    }
}
