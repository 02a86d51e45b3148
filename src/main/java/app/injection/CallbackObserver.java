package app.injection;

import kotlin.jvm.functions.Function1;

/**
 * Both index branches pass the value unchanged to function.invoke, so index does not affect behaviour.
 */
public final class CallbackObserver implements androidx.lifecycle.Observer {
    public final int index;
    public final Function1 function;

    public CallbackObserver(int index, Function1 function1) {
        this.index = index;
        this.function = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        int index = this.index;
        Function1 function1 = this.function;
        switch (index) {
            case 0:
                function1.invoke(obj);
                return;
            default:
                function1.invoke(obj);
                return;
        }
    }
}
