package com.zentaro.sleep.first;

public final class R$navigation {

    /**
     * Navigation graph resource ID. It is distinct from R$id.nav_graph, which is the graph's
     * element ID.
     */
    public static final int nav_graph = 2131755008;
}
