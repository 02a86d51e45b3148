package app.injection;

/**
 * Both index branches pass the value unchanged to function.b, so index does not affect behaviour.
 */
public final class CallbackObserver implements androidx.lifecycle.w {
    public final int index;
    public final v6.l_2 function;

    public CallbackObserver(int index, v6.l_2 function1) {
        this.index = index;
        this.function = function1;
    }

    @Override
    public final void c(Object obj) {
        int index = this.index;
        v6.l_2 function1 = this.function;
        switch (index) {
            case 0:
                function1.b(obj);
                return;
            default:
                function1.b(obj);
                return;
        }
    }
}
