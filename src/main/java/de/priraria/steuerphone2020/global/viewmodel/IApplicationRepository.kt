/*
 * Application repository contract; it adds nothing to IBaseApplicationRepository.
 */
package de.priraria.steuerphone2020.global.viewmodel

interface IApplicationRepository : IBaseApplicationRepository
