/*
 * A TypeReference subclass carrying the MyTrainersRepository type to Kodein, read from its generic
 * superclass.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.MyTrainersRepository
import org.kodein.di.TypeReference

class SingletonMyTrainersRepositoryTypeRef : TypeReference<MyTrainersRepository>()
