package core

typealias CameraRepository = ObserverRegistry2
