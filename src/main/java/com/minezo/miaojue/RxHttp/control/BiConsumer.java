package com.minezo.miaojue.RxHttp.control;

/**
 * Two-argument callback. JsonVisitor.forEach passes each key and its string value.
 */
public interface BiConsumer<T, U> {

    /**
     * Performs this operation on the given arguments.
     *
     * @param t the first input argument
     * @param u the second input argument
     */
    void accept(T t, U u);
}
