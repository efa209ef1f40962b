/*
 * Builds an AppSettingsValidator from two schemas, one for public and one for internal parameters,
 * with each schema wrapped as the only validator in its list. Validation looks up the parameter's
 * ParamType and calls accepts, and casting calls convert on that same type.
 */
package co.`milavia`.app_settings.type_safe

import validation.AppSettingsValidator
import validation.ParamValidator

abstract class TypedSchema(
    private val paramsSchema: ParamsSchema,
    private val internalParamsSchema: ParamsSchema,
) : AppSettingsValidator(
        validators = listOf(SchemaValidator(paramsSchema)),
        internalValidators = listOf(SchemaValidator(internalParamsSchema)),
    ) {
    private class SchemaValidator(private val schema: ParamsSchema) : ParamValidator {
        override fun validate(
            appSettingName: String,
            parameterName: String,
            parameterValue: Any,
        ): Boolean = schema.getType(appSettingName, parameterName)?.accepts(parameterValue) ?: false
    }

    /**
     * The !! throws NullPointerException when the schema has no type for this setting and
     * parameter, so only parameters the schema knows can be cast.
     */
    override fun castParam(
        appSettingName: String,
        parameterName: String,
        parameterValue: Any,
    ): Any = paramsSchema.getType(appSettingName, parameterName)!!.convert(parameterValue)

    override fun castInternalParam(
        appSettingName: String,
        parameterName: String,
        parameterValue: Any,
    ): Any = internalParamsSchema.getType(appSettingName, parameterName)!!.convert(parameterValue)

    /**
     * Returns null for an unknown setting and parameter pair, and SchemaValidator treats that as a
     * rejection.
     */
    interface ParamsSchema {
        fun getType(
            appSettingName: String,
            parameterName: String,
        ): ParamType<*>?
    }
}
