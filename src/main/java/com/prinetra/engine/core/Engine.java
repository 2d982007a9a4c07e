package com.prinetra.engine.core;

/**
 * Static holder of the engine factory and the main. The factory is installed first (the runner
 * does it when the application starts), then the main, which reads the factory as it is built.
 */
public class Engine {
    private static EngineFactory factory;
    private static Main main;

    public static void setFactory(EngineFactory factory) {
        Engine.factory = factory;
    }

    public static EngineFactory getFactory() {
        return factory;
    }

    public static void setMain(Main main) {
        Engine.main = main;
    }

    public static Main getMain() {
        return main;
    }
}
