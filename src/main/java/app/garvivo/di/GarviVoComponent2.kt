package app.garvivo.di

import sylevik.LanveRaDependencies

interface GarviVoComponent2 : garvivo.GarviVoDependencies, LanveRaDependencies {

    interface Factory {
        /**
         * The parameter type is this package's GarviVoDependencies, not the garvivo one that
         * the component extends.
         */
        fun create(dependencies: GarviVoDependencies): GarviVoComponent2
    }
}
