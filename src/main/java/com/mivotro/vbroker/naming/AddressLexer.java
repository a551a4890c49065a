/*
 * Splits an address string into tokens one per call, with nextToken dispatching on the next
 * character. Single punctuation characters become one token each, and a run of spaces becomes one
 * token. Digits go to mNUMBER, which falls into mLABEL when a non-digit follows. The helpers
 * report back only through _rettoken, set just before they return, and any ScannerException they
 * throw becomes a token of type 1 instead of propagating.
 */
package com.mivotro.vbroker.naming;

class AddressLexer extends Lexer implements AddressTokenTypes
{
    // token produced by the current call to nextToken()
    private Token _rettoken;
    public AddressLexer(String addr)
    {
        super(addr);
    }
    /**
     * Performs the lexical analysis and returns a token that reflects
     * the next part of the address being parsed.
     **/
    public final Token nextToken()
    {
        // Reset so a token from an earlier call cannot be returned again.
        _rettoken = null;
        try
        {
            switch ( LA(1) )
            {
                case ' ':
                {
                    mSPACE();
                    break;
                }
                case ':':
                {
                    consume();
                    _rettoken = new Token("",5);
                    break;
                }
                case ',':
                {
                    consume();
                    _rettoken = new Token("",6);
                    break;
                }
                case '@':
                {
                    consume();
                    _rettoken = new Token("",4);
                    break;
                }
                case '.':
                {
                    consume();
                    _rettoken = new Token("",3);
                    break;
                }
                case '\uffff':
                {
                    // end of input
                    _rettoken = new Token("",2);
                    break;
                }
                default:
                {
                    // A leading digit starts a number scan and a leading letter a label scan with
                    // alphaEncountered true; anything else, such as '-' or '@', raises
                    // ScannerException.
                    if (isNumber(LA(1)))
                    {
                        mNUMBER();
                    } // end if
                    else if (isAlpha(LA(1)))
                    {
                        mLABEL(true);
                    } // end else if
                    else
                    {
                        throw new ScannerException();
                    } // end else
                }
            }
        }
        catch ( ScannerException se )
        {
            _rettoken = new Token("", 1);
        } // end of (ScannerException) catch
         finally
         { return _rettoken; }

    }
    private void mSPACE()
    {
        // Consumes the whole run of spaces, so "   a" yields one type 9 token and the next call
        // starts at 'a'.
        while (true)
        {
            switch ( LA(1) )
            {
                case'\u0020':
                {
                    consume();
                    continue;
                }
                default:
                {
                    _rettoken = new Token("",9);
                    return;
                }
            }
        }
    }
    private void mNUMBER() throws ScannerException
    {
        while (true)
        {
            // Only these delimiters end a number, and they are not consumed, so the next call
            // returns them as their own token: "123:" gives type 7, then type 5.
            switch ( LA(1) )
            {
                case ' ':
                case ',':
                case '.':
                case ':':
                case '@':
                case '\uffff':
                {
                    _rettoken = new Token("",7);
                    return;
                }
                default:
                {
                    if (isNumber(LA(1)))
                    {
                        consume();
                        continue;
                    } // end if
                    // anything else continues as a label
                    mLABEL(false);
                    return;
                }
            }
        }
    }
    private void mLABEL(final boolean alphaEncountered) throws ScannerException
    {
        while (true)
        {
            switch ( LA(1) )
            {
                // A hyphen needs a digit or letter right after it, and both are consumed together,
                // so "a-b" passes while "a-," or "a--b" raises ScannerException.
                case'-':
                {
                    if (!isNumber(LA(2)) && !isAlpha(LA(2)))
                    {
                        throw new ScannerException();
                    } // end if
                    else
                    {
                        consume();
                        consume();
                    } // end else
                    break;
                }
                // Unlike mNUMBER, '@' is not a delimiter here; it reaches the default branch and
                // fails, so "host@" becomes a type 1 token.
                case ' ':
                case ':':
                case ',':
                case '.':
                case '\uffff':
                {
                    if (alphaEncountered)
                    {
                        _rettoken = new Token("",10);
                        return;
                    }
                    _rettoken = new Token("",8);
                    return;
                }

                default:
                {
                    if (isNumber(LA(1)) || isAlpha(LA(1)))
                    {
                        consume();
                    } // end if
                    else
                    {
                        throw new ScannerException();
                    }
                    break;
                }
            }
        }
    }

    // LexerUtil Functions.
    private boolean isNumber(final char ch)
    {
        return (ch >= '0' && ch <= '9');
    } // end method isNumber
    private boolean isAlpha(final char ch)
    {
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    } // end method isAlpha
}
