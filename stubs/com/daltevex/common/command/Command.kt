// Stand-in for the outside type com.daltevex.common.command.Command, written from this library's callers.
package com.daltevex.common.command

interface Command {
    fun execute()
}
