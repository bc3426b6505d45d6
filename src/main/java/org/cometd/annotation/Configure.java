package org.cometd.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Marks a method that configures the channels it names.</p>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Configure
{
    /**
     * Specifies the channels the configure method configures.
     *
     * @return an array of channel names to configure
     */
    String[] value();

    /**
     * Specifies the behavior when the channel is already configured.
     *
     * @return true if an existing configuration should raise an error
     * @see #configureIfExists()
     */
    boolean errorIfExists() default true;

    /**
     * Specifies the behavior when the channel configuration already exists.
     *
     * @return true if the method should be invoked anyway
     */
    boolean configureIfExists() default false;
}
