/*
 * Shared json value; the zip helpers here pass it to h0_2.
 */
package app.state3

import kotlinx.serialization.json.b_2
import kotlinx.serialization.json.e_2
import kotlinx.serialization.json.v_2

public val json: b_2 =
    v_2.b(null, { builder: e_2 -> builder.c(true) }, 1, null)
