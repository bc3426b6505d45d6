package org.cometd.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Marks a method that listens to messages on the channels it names.</p>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Listener
{
    /**
     * Specifies the channels the listener method listens to.
     *
     * @return an array of channel names
     */
    String[] value();

    /**
     * Specifies whether the listener method should also receive messages
     * published by its own session.
     *
     * @return true if the listener method should receive its own published messages, false otherwise
     * @see #value()
     */
    boolean receiveOwnPublishes() default false;
}
