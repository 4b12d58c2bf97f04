package net.qiujuer.genius.kit.handler.runable;

/**
 * Stand-in for the Genius kit's Action (net.qiujuer.genius.kit.handler.runable): a piece of work
 * that Run carries to the main thread.
 */
public interface Action {
    void call();
}
