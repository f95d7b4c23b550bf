package com.inqbarna.helpers;

/*
 *   Clase base para mostrar un progreso personalizado compartido por uno o más fragmentos.
 * Cuenta las peticiones de progreso y solo llama a onNeededStartProgress al empezar la
 * primera y a onNeededStopProgress al terminar la última.
 * */
public abstract class ProgressHelperWithCustomActions<U> implements ProgressHelperInterface {

    private int _counter = 0;
    private U userData = null;

    /**
     * The task id is ignored and only calls are counted. onNeededStartProgress runs only when the
     * count goes from 0 to 1.
     */
    @Override
    public synchronized void startShowingIndeterminate(int unused) {
        if (_counter == 0) {
            userData = onNeededStartProgress();
        }
        _counter++;
    }

    @Override
    public synchronized void endShowingIndeterminate(int unused) {
        // An end call at zero is ignored, so the count never goes negative. The stop callback gets
        // the value returned by the matching start.
        if (_counter > 0) {
            _counter--;
            if (_counter == 0) {
                onNeededStopProgress(userData);
                userData = null;
            }
        }
    }

    /**
     * Se llama cuando el contador está a cero y empieza una nueva petición de progreso.
     * @return valor que se pasará a onNeededStopProgress al terminar la última petición
     * */
    public abstract U onNeededStartProgress();

    public abstract void onNeededStopProgress(U data);

}
