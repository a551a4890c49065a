package com.mivotro.vbroker.util;

import java.lang.reflect.Method;

public class MethodDescriptor {
    public Method _method;       // the java.lang.reflect.Method which describes this method
    public String _name;         // the name of the method as to be used in IDL (same as _method.getName() except when the method is overloaded)
    public String _realName;     // the name of the method as it is in the java method signature
    public String _methodName;   // the name of the method without the parameter types
    public boolean _runtime;
    boolean _mangled = false;
    public boolean _isVarArgs = false;


/*
    Overloaded_Name       = Simple_Name "__" Overloaded_Type
                             | Simple_Name "__" Overloaded_Name "__" Overloaded_Type
    Overloaded_Type       = Self
*/

    MethodDescriptor(String name, boolean runtime) {
        _name = name;
        _realName = name;
        _methodName = name;
        _runtime = runtime;
    }

    /**
     * Builds both the real-name form and the IDL-name form: the method name, "__", then each
     * parameter joined by "__". _method must be set before this is called.
     */
    final void mangle() {
        mangleFE(true);
        mangleFE(false);
    }
    
    final void mangleFE(boolean isReal) {
        SimpleStringBuffer _buf = new SimpleStringBuffer(_methodName);
        _buf.append("__");
        Class[] _params = _method.getParameterTypes();
        for (int i=0; i<_params.length; ++i) {
            TypeDescriptor param = TypeDescriptor.get(_params[i], _runtime);
            if (param._namesArray != null)
                for (int j=0; j<param._namesArray.length-1; ++j) {
                    _buf.append(param._namesArray[j]);
                    _buf.append('_');
                }
            if (isReal)
                _buf.append(param._realidlName); // the fullname for runtime names
            else 
                _buf.append(param._idlName); // the name for runtime names
            // No "__" goes after the last parameter. A method with no parameters ends up with a
            // name ending in a bare "__".
            if (i < _params.length-1) 
                _buf.append("__");
        }
        if (isReal)
            _realName = _buf.toString();
        else
            _name = _buf.toString();
        _mangled = true;
    }

    public boolean isMangled() {
        return _mangled;
    }

    final void debugPrint() {
        System.out.println("  {");
        System.out.println("    _name = "+_name);
        System.out.println("    _methodName = "+_methodName);
        System.out.println("    _method = "+_method);
        System.out.println("  }");
    }

    final void debugPrint(VBLogger l, VBLogLevel level) {
        l.log(level, "  {", null, null, null);
        l.log(level, "    _name = "+_name, null, null, null);
        l.log(level, "    _methodName = "+_methodName, null, null, null);
        l.log(level, "    _method = "+_method, null, null, null);
        l.log(level, "  }", null, null, null);
    }
}
