/*
 * Declares no methods; the class carries only a serialization version identifier.
 */
package com.finance.system.toolkit;

import java.io.Serializable;

public class UserInfoUtil implements Serializable {

    private static final long serialVersionUID = 2813381707925496144L;
}
