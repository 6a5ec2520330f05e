/*
 * Serializable class with no members beyond its serialization version id.
 */
package com.finance.template.toolkit;

import java.io.Serializable;

public class TemplateUtil implements Serializable
{
    private static final long serialVersionUID = 7665173782949642261L;
}
