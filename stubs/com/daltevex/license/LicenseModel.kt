// Stand-in for the outside type com.daltevex.license.LicenseModel, written from this library's callers.
package com.daltevex.license

interface LicenseModel
